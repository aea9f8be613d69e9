/*
 * Callback pair told which like button has just become liked or unliked.
 */
package me.syririx.widget.likebutton;

public interface OnLikeListener {
    void liked(LikeButton likeButton);
    void unLiked(LikeButton likeButton);
}
