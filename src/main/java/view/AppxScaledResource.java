package view;

/**
 * A control that shows a scaled image.
 */
public interface AppxScaledResource {
	public int getImageScale();

	public void setImageScale(int scale);

	public int getScaleType();

	public void setScaleType(int type);

	/**
	 * Height the image scale is based on.
	 */
	public int getScaleBaseHeight();
}
