package view;

/**
 * A control that may paint anti-aliased.
 */
public interface AppxAntiAliasControl {
	public boolean isAntiAlias();

	public void setAntiAlias(boolean antiAliased);
}
