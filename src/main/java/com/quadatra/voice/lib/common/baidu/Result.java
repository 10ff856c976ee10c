package com.quadatra.voice.lib.common.baidu;

/**
 * The result part of a recognition reply (AsrResult); no caller reads its contents.
 */
public class Result {
}
