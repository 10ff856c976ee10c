package com.norletix.audio.interfaces;

import com.norletix.audio.model.AudioParam;

/**
 * Buffer keyed by context: addData puts data in, getData takes the next data of every context.
 */
public interface IBuffer<I, O> {

    void setParam(AudioParam param);

    void init();

    void release();

    void addData(I data);

    O getData();

    void removeData(String context);
}
