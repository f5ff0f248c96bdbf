/*
 * Empty final class with no members; it declares no constants.
 */
package com.cyvotia.app357202.feed;

public final class FeedConstants
{
}
