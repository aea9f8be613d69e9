package me.syririx.widget.likebutton;

/**
 * The kind of icon shown by the like button: Heart, Thumb or Star.
 */
public enum IconType {
    Heart,
    Thumb,
    Star;
}
