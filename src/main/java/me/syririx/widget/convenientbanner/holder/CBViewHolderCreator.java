package me.syririx.widget.convenientbanner.holder;

/**
 * Gives the banner a new page holder each time it makes a page.
 */
public interface CBViewHolderCreator<Holder> {

    Holder createHolder();
}
