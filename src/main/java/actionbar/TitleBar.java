package actionbar;

/** A screen's title bar. */
public interface TitleBar {
}
