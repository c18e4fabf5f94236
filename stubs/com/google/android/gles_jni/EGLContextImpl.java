package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in for the device's EGL context on the test host (replaces android-all's class of this
 * name, whose constructor creates a GLImpl with a JNI class init). Ahead of android-all on the
 * class path, so it wins.
 */
public class EGLContextImpl extends javax.microedition.khronos.egl.EGLContext {
    long mEGLContext;

    public EGLContextImpl(long ctx) {
        mEGLContext = ctx;
    }

    @Override
    public GL getGL() {
        // Gives null, unlike the Android class, which returns the GL object made in its
        // constructor.
        return null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EGLContextImpl && ((EGLContextImpl) o).mEGLContext == mEGLContext;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(mEGLContext);
    }
}
