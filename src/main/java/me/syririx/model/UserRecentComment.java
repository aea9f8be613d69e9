package me.syririx.model;

/**
 * One entry of a user's recent comments (recent/getUserRecentComment): a comment as the other
 * comment lists carry it.
 */
public class UserRecentComment extends Comment {
}
