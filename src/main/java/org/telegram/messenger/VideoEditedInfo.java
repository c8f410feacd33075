package org.telegram.messenger;

/**
 * How a picked video is to be edited before sending. Photos pass null; no editing is offered yet.
 */
public class VideoEditedInfo {
}
