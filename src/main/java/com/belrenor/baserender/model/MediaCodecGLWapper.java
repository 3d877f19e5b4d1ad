/*
 * Bundles, as public fields, an EGL display, config, context and surface with a GL program handle
 * and three of its variable locations.
 */
package com.belrenor.baserender.model;

import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

public class MediaCodecGLWapper {
    public EGLSurface eglSurface;
    public EGLContext eglContext;
    public EGLDisplay eglDisplay;
    public EGLConfig eglConfig;
    public int drawProgram;
    public int drawTextureLoc;
    public int drawPostionLoc;
    public int drawTextureCoordLoc;
}
