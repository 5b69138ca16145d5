package pelvevex.selfie.sweetcamera.com.njdev.filter;

import java.util.Locale;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * The shader all the IF filters share: contrast, saturation, a colour tint, a lift of the
 * shadows (fade) and a darkening towards the corners (vignette), each filter giving its values.
 */
public class IFImageFilter extends GPUImageFilter {

	static final String SHADER = ""
			+ "precision mediump float;\n"
			+ "varying highp vec2 textureCoordinate;\n"
			+ "uniform sampler2D inputImageTexture;\n"
			+ "void main() {\n"
			+ "	vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
			+ "	vec3 rgb = (color.rgb - 0.5) * %1$f + 0.5;\n"
			+ "	rgb = mix(vec3(dot(rgb, vec3(0.299, 0.587, 0.114))), rgb, %2$f);\n"
			+ "	rgb = rgb * vec3(%3$f, %4$f, %5$f);\n"
			+ "	rgb = %6$f + rgb * (1.0 - %6$f);\n"
			+ "	vec2 d = textureCoordinate - 0.5;\n"
			+ "	rgb = rgb * (1.0 - %7$f * 2.0 * dot(d, d));\n"
			+ "	gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), color.a);\n"
			+ "}";

	public IFImageFilter(float contrast, float saturation, float red, float green,
			float blue, float fade, float vignette) {
		super(NO_FILTER_VERTEX_SHADER, String.format(Locale.US, SHADER, contrast,
				saturation, red, green, blue, fade, vignette));
	}
}
