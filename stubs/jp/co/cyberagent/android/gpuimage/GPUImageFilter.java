// Stand-in for GPUImage's GPUImageFilter: keeps its shaders, runs none.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {

	public static final String NO_FILTER_VERTEX_SHADER = ""
			+ "attribute vec4 position;\n"
			+ "attribute vec4 inputTextureCoordinate;\n"
			+ "varying vec2 textureCoordinate;\n"
			+ "void main() {\n"
			+ "	gl_Position = position;\n"
			+ "	textureCoordinate = inputTextureCoordinate.xy;\n"
			+ "}";

	/**
	 * Only stored here, unlike GPUImage, which compiles both shaders into an OpenGL program.
	 */
	private final String mVertexShader;
	private final String mFragmentShader;

	public GPUImageFilter(String vertexShader, String fragmentShader) {
		mVertexShader = vertexShader;
		mFragmentShader = fragmentShader;
	}
}
