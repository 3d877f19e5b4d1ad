/*
 * Holds, in public fields, the EGL display, config, context and surface used for drawing, plus a
 * program handle and its attribute locations.
 */
package com.belrenor.baserender.model;

import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

public class ScreenGLWapper {
    public EGLSurface eglSurface;
    public EGLContext eglContext;
    public EGLDisplay eglDisplay;
    public EGLConfig eglConfig;
    public int drawProgram;
    public int drawTextureLoc;
    public int drawPostionLoc;
    public int drawTextureCoordLoc;
}
