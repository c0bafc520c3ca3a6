package com.zalvitec.Activity;

/**
 * Plays a lecture, given by its "videocode", as Videocontent does.
 */
public class OnlineVideo extends Videocontent {
}
