// Stand-in for OkGo 3.x's Progress (com.lzy.okgo.model.Progress): how far a download is.
package com.lzy.okgo.model;

public class Progress {
    /** Share of the body received, from 0 to 1. */
    public float fraction;

    public Progress(float fraction) {
        this.fraction = fraction;
    }
}
