package cn.alvarel.alvarel2cv3.widget.smoothscroll;

/** Where a smooth scroll leaves its target: CENTER puts it in the middle. */
public enum SnapType {
    CENTER
}
