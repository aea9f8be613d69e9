package me.syririx.model;

/**
 * One entry of a user's recently published digests (recent/getUserPublishedExcerpt): a digest as
 * the other digest lists carry it.
 */
public class UserRecentDigest extends Digest {
}
