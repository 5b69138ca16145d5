// Stand-in for GPUImage's GPUImageView: the project only declares a field of this type.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageView {
}
