package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Stand-in for the device's EGL on the test host (replaces android-all's class of this name,
 * whose methods are JNI). Robolectric never takes over javax.*, so
 * javax.microedition.khronos.egl.EGLContext, and through it this class, load un-instrumented from
 * the plain class path, where this class is ahead of android-all. Every call succeeds; only
 * eglChooseConfig matters: libGDX's AndroidGraphics.checkGL20() needs num_config[0] > 0.
 * android-all's EGLDisplayImpl and EGLSurfaceImpl are plain classes and are used as they are.
 */
public class EGLImpl implements EGL10 {
    public boolean eglChooseConfig(EGLDisplay d, int[] attribs, EGLConfig[] configs, int size, int[] num) {
        // Reports one config but writes nothing into configs, while real EGL fills that array with
        // the matching configs.
        if (num != null && num.length > 0) num[0] = 1;
        return true;
    }

    public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object p) { return true; }

    public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext share, int[] a) { return new EGLContextImpl(1); }

    public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] a) { return new EGLSurfaceImpl(1); }

    public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object p, int[] a) { return new EGLSurfaceImpl(1); }

    public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object w, int[] a) { return new EGLSurfaceImpl(1); }

    public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { return true; }

    public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { return true; }

    public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig c, int attr, int[] v) { return false; }

    public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] c, int size, int[] num) {
        if (num != null) num[0] = 0;
        return true;
    }

    /**
     * Stays EGL_NO_CONTEXT even after eglMakeCurrent, unlike real EGL, which returns the context
     * made current.
     */
    public EGLContext eglGetCurrentContext() { return EGL_NO_CONTEXT; }

    public EGLDisplay eglGetCurrentDisplay() { return EGL_NO_DISPLAY; }

    public EGLSurface eglGetCurrentSurface(int which) { return EGL_NO_SURFACE; }

    public EGLDisplay eglGetDisplay(Object id) { return new EGLDisplayImpl(1); }

    public int eglGetError() { return EGL_SUCCESS; }

    public boolean eglInitialize(EGLDisplay d, int[] v) {
        if (v != null && v.length > 1) {
            v[0] = 1;
            v[1] = 4;
        }
        return true;
    }

    public boolean eglMakeCurrent(EGLDisplay d, EGLSurface dr, EGLSurface rd, EGLContext c) { return true; }

    public boolean eglQueryContext(EGLDisplay d, EGLContext c, int attr, int[] v) { return false; }

    /**
     * An empty string for every name, where real EGL returns the vendor, version or extensions
     * text.
     */
    public String eglQueryString(EGLDisplay d, int name) { return ""; }

    public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int attr, int[] v) { return false; }

    public boolean eglReleaseThread() { return true; }

    public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { return true; }

    public boolean eglTerminate(EGLDisplay d) { return true; }

    public boolean eglWaitGL() { return true; }

    public boolean eglWaitNative(int engine, Object b) { return true; }
}
