/*
 * Stand-in for the native algorithm library "huanm" (the real one is not served). Each call does a
 * plain, visible transform computed from the pixels it is handed, which it reads and writes
 * through the Bitmap's own Java methods:
 *  - cartoon head, cartoon picture and art styles: posterising, edges, blur and colour mappings;
 *  - face check: 0 (go on) for a picture whose subject, the pixels unlike the corner colour, is
 *    large enough, 1 when it is small, 2 when there is none;
 *  - cut-out: the background, pixels joined to the border and close to the corner colour, becomes
 *    transparent;
 *  - ID photo: the person on a background of the given colour, in the style's size; the last ID
 *    photo is kept so its background and hair can be recoloured;
 *  - neck points: the narrowest row of the person's outline below the head, as JSON.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
    int w, h;
    jint *px;
} Img;

/* ID photo sizes by style, as the result page's size table gives them */
static const int ID_SIZES[6][2] = {{295, 413}, {260, 378}, {390, 567}, {413, 579}, {413, 531}, {295, 413}};
/* hair colours by index of the hair grid (index -1 keeps the hair as it is) */
static const jint HAIR_COLORS[6] = {(jint)0xFF2B1B12, (jint)0xFF6B4226, (jint)0xFFB5651D, (jint)0xFFD4A017,
                                    (jint)0xFF8B1A1A, (jint)0xFF7A7A7A};

/* the last ID photo: person pixels, mask (1 = background) and hair mask */
static Img g_id = {0, 0, NULL};
static unsigned char *g_id_bg = NULL;
static unsigned char *g_id_hair = NULL;

#define A(c) (((c) >> 24) & 0xFF)
#define R(c) (((c) >> 16) & 0xFF)
#define G(c) (((c) >> 8) & 0xFF)
#define B(c) ((c) & 0xFF)
#define ARGB(a, r, g, b) ((jint)(((unsigned)(a) << 24) | ((unsigned)(r) << 16) | ((unsigned)(g) << 8) | (unsigned)(b)))

static int clamp255(int v) { return v < 0 ? 0 : (v > 255 ? 255 : v); }
static int luma(jint c) { return (R(c) * 299 + G(c) * 587 + B(c) * 114) / 1000; }

static int load(JNIEnv *env, jobject bmp, Img *img) {
    jclass cls = (*env)->GetObjectClass(env, bmp);
    img->w = (*env)->CallIntMethod(env, bmp, (*env)->GetMethodID(env, cls, "getWidth", "()I"));
    img->h = (*env)->CallIntMethod(env, bmp, (*env)->GetMethodID(env, cls, "getHeight", "()I"));
    if (img->w <= 0 || img->h <= 0) return -1;
    int n = img->w * img->h;
    jintArray arr = (*env)->NewIntArray(env, n);
    (*env)->CallVoidMethod(env, bmp, (*env)->GetMethodID(env, cls, "getPixels", "([IIIIIII)V"),
                           arr, 0, img->w, 0, 0, img->w, img->h);
    if ((*env)->ExceptionCheck(env)) return -1;
    img->px = malloc(sizeof(jint) * n);
    (*env)->GetIntArrayRegion(env, arr, 0, n, img->px);
    (*env)->DeleteLocalRef(env, arr);
    return 0;
}

static void store(JNIEnv *env, jobject bmp, const Img *img) {
    jclass cls = (*env)->GetObjectClass(env, bmp);
    int n = img->w * img->h;
    jintArray arr = (*env)->NewIntArray(env, n);
    (*env)->SetIntArrayRegion(env, arr, 0, n, img->px);
    (*env)->CallVoidMethod(env, bmp, (*env)->GetMethodID(env, cls, "setPixels", "([IIIIIII)V"),
                           arr, 0, img->w, 0, 0, img->w, img->h);
    (*env)->DeleteLocalRef(env, arr);
}

static jobject new_bitmap(JNIEnv *env, const jint *px, int w, int h) {
    jclass bmpCls = (*env)->FindClass(env, "android/graphics/Bitmap");
    jclass cfgCls = (*env)->FindClass(env, "android/graphics/Bitmap$Config");
    jobject argb8888 = (*env)->GetStaticObjectField(env, cfgCls,
            (*env)->GetStaticFieldID(env, cfgCls, "ARGB_8888", "Landroid/graphics/Bitmap$Config;"));
    jmethodID create = (*env)->GetStaticMethodID(env, bmpCls, "createBitmap",
            "(IILandroid/graphics/Bitmap$Config;)Landroid/graphics/Bitmap;");
    jobject bmp = (*env)->CallStaticObjectMethod(env, bmpCls, create, w, h, argb8888);
    if (bmp == NULL || (*env)->ExceptionCheck(env)) return NULL;
    Img img = {w, h, (jint *)px};
    store(env, bmp, &img);
    return bmp;
}

/* ---- pixel transforms ---- */

static void box_blur(Img *img, int radius) {
    if (radius <= 0) return;
    int w = img->w, h = img->h;
    jint *tmp = malloc(sizeof(jint) * w * h);
    for (int pass = 0; pass < 2; pass++) {
        jint *src = pass == 0 ? img->px : tmp;
        jint *dst = pass == 0 ? tmp : img->px;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int r = 0, g = 0, b = 0, n = 0;
                for (int k = -radius; k <= radius; k++) {
                    int xx = pass == 0 ? x + k : x, yy = pass == 0 ? y : y + k;
                    if (xx < 0 || yy < 0 || xx >= w || yy >= h) continue;
                    jint c = src[yy * w + xx];
                    r += R(c); g += G(c); b += B(c); n++;
                }
                dst[y * w + x] = ARGB(A(src[y * w + x]), r / n, g / n, b / n);
            }
        }
    }
    free(tmp);
}

static void posterize(Img *img, int levels) {
    int step = 255 / (levels - 1);
    for (int i = 0; i < img->w * img->h; i++) {
        jint c = img->px[i];
        img->px[i] = ARGB(A(c), (R(c) + step / 2) / step * step, (G(c) + step / 2) / step * step,
                          (B(c) + step / 2) / step * step);
    }
}

static void saturate(Img *img, float amount) {
    for (int i = 0; i < img->w * img->h; i++) {
        jint c = img->px[i];
        int l = luma(c);
        img->px[i] = ARGB(A(c), clamp255(l + (int)((R(c) - l) * amount)), clamp255(l + (int)((G(c) - l) * amount)),
                          clamp255(l + (int)((B(c) - l) * amount)));
    }
}

static void tint(Img *img, int dr, int dg, int db) {
    for (int i = 0; i < img->w * img->h; i++) {
        jint c = img->px[i];
        img->px[i] = ARGB(A(c), clamp255(R(c) + dr), clamp255(G(c) + dg), clamp255(B(c) + db));
    }
}

/* edge strength of the luminance, 0..255 */
static unsigned char *edges(const Img *img) {
    int w = img->w, h = img->h;
    unsigned char *e = calloc(w * h, 1);
    for (int y = 1; y < h - 1; y++) {
        for (int x = 1; x < w - 1; x++) {
            int gx = luma(img->px[y * w + x + 1]) - luma(img->px[y * w + x - 1]);
            int gy = luma(img->px[(y + 1) * w + x]) - luma(img->px[(y - 1) * w + x]);
            e[y * w + x] = (unsigned char)clamp255(abs(gx) + abs(gy));
        }
    }
    return e;
}

static void ink_edges(Img *img, int threshold) {
    unsigned char *e = edges(img);
    for (int i = 0; i < img->w * img->h; i++) {
        if (e[i] > threshold) img->px[i] = ARGB(A(img->px[i]), 30, 30, 30);
    }
    free(e);
}

static void sketch(Img *img) {
    unsigned char *e = edges(img);
    for (int i = 0; i < img->w * img->h; i++) {
        int v = clamp255(245 - e[i] * 2);
        img->px[i] = ARGB(A(img->px[i]), v, v, v);
    }
    free(e);
}

static void woodcut(Img *img) {
    for (int i = 0; i < img->w * img->h; i++) {
        int v = luma(img->px[i]) < 128 ? 20 : 235;
        img->px[i] = ARGB(A(img->px[i]), v, v, v);
    }
}

static void lighten(Img *img, int percent) {
    for (int i = 0; i < img->w * img->h; i++) {
        jint c = img->px[i];
        img->px[i] = ARGB(A(c), R(c) + (255 - R(c)) * percent / 100, G(c) + (255 - G(c)) * percent / 100,
                          B(c) + (255 - B(c)) * percent / 100);
    }
}

static void head_style(Img *img, int style) {
    if (style == 1) {
        sketch(img);
    } else {
        box_blur(img, 2);
        posterize(img, 5);
        ink_edges(img, 90);
    }
}

static void anime_style(Img *img, int style) {
    switch (style) {
        case 1:
            posterize(img, 4);
            tint(img, 20, 5, -15);
            break;
        case 2:
            posterize(img, 3);
            saturate(img, 1.6f);
            ink_edges(img, 60);
            break;
        default:
            box_blur(img, 1);
            posterize(img, 6);
            saturate(img, 1.3f);
            ink_edges(img, 110);
            break;
    }
}

static void art_style(Img *img, int style) {
    switch (style) {
        case 1:
            box_blur(img, 2);
            lighten(img, 30);
            break;
        case 2:
            sketch(img);
            break;
        case 3:
            woodcut(img);
            break;
        case 4:
            posterize(img, 2);
            saturate(img, 2.0f);
            break;
        default:
            box_blur(img, 3);
            posterize(img, 8);
            saturate(img, 1.4f);
            break;
    }
}

/* background mask (1 = background): pixels joined to the border and close to the corner colour */
static unsigned char *background_mask(const Img *img) {
    int w = img->w, h = img->h, n = w * h;
    jint ref = img->px[0];
    unsigned char *mask = calloc(n, 1);
    unsigned char *queued = calloc(n, 1);
    int *stack = malloc(sizeof(int) * n);
    int top = 0;
#define PUSH(i) do { int j_ = (i); if (!queued[j_]) { queued[j_] = 1; stack[top++] = j_; } } while (0)
    for (int x = 0; x < w; x++) { PUSH(x); PUSH((h - 1) * w + x); }
    for (int y = 0; y < h; y++) { PUSH(y * w); PUSH(y * w + w - 1); }
    while (top > 0) {
        int i = stack[--top];
        jint c = img->px[i];
        int dr = R(c) - R(ref), dg = G(c) - G(ref), db = B(c) - B(ref);
        if (dr * dr + dg * dg + db * db > 60 * 60) continue;
        mask[i] = 1;
        int x = i % w, y = i / w;
        if (x > 0) PUSH(i - 1);
        if (x < w - 1) PUSH(i + 1);
        if (y > 0) PUSH(i - w);
        if (y < h - 1) PUSH(i + w);
    }
#undef PUSH
    free(queued);
    free(stack);
    return mask;
}

/* bounding box of the non-background pixels; returns 0 when there are none */
static int subject_box(const unsigned char *mask, int w, int h, int *x0, int *y0, int *x1, int *y1) {
    *x0 = w; *y0 = h; *x1 = -1; *y1 = -1;
    for (int y = 0; y < h; y++) {
        for (int x = 0; x < w; x++) {
            if (mask[y * w + x]) continue;
            if (x < *x0) *x0 = x;
            if (x > *x1) *x1 = x;
            if (y < *y0) *y0 = y;
            if (y > *y1) *y1 = y;
        }
    }
    return *x1 >= 0;
}

static jobject compose_id_photo(JNIEnv *env, jint bgcolor, int hair) {
    int n = g_id.w * g_id.h;
    jint *out = malloc(sizeof(jint) * n);
    for (int i = 0; i < n; i++) {
        jint c = g_id.px[i];
        if (g_id_bg[i]) {
            out[i] = bgcolor | (jint)0xFF000000;
        } else if (g_id_hair[i] && hair >= 0 && hair < 6) {
            int l = luma(c);
            jint t = HAIR_COLORS[hair];
            out[i] = ARGB(255, clamp255(R(t) * (l + 64) / 128), clamp255(G(t) * (l + 64) / 128),
                          clamp255(B(t) * (l + 64) / 128));
        } else {
            out[i] = c;
        }
    }
    jobject bmp = new_bitmap(env, out, g_id.w, g_id.h);
    free(out);
    return bmp;
}

static void free_id_photo(void) {
    free(g_id.px);
    free(g_id_bg);
    free(g_id_hair);
    g_id.px = NULL;
    g_id_bg = NULL;
    g_id_hair = NULL;
    g_id.w = g_id.h = 0;
}

/* ---- JNI entry points of com.belrenor.core.Anime ---- */

JNIEXPORT jint JNICALL Java_com_belrenor_core_Anime_initAlgo(JNIEnv *env, jclass cls, jobject assets, jobject context) {
    return 0;
}

JNIEXPORT jint JNICALL Java_com_belrenor_core_Anime_releaseAlgo(JNIEnv *env, jclass cls) {
    free_id_photo();
    return 0;
}

/* applies a style to the bitmap's pixels in place */
static jint restyle(JNIEnv *env, jobject bmp, int style, void (*apply)(Img *, int)) {
    Img img;
    if (load(env, bmp, &img) != 0) return -1;
    apply(&img, style);
    store(env, bmp, &img);
    free(img.px);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_belrenor_core_Anime_animeAlgoForHead(JNIEnv *env, jclass cls, jobject bmp, jint style,
                                                                    jobject context) {
    return restyle(env, bmp, style, head_style);
}

JNIEXPORT jobject JNICALL Java_com_belrenor_core_Anime_animeAlgoForTrans(JNIEnv *env, jclass cls, jobject bmp,
                                                                        jint style, jobject context) {
    Img img;
    if (load(env, bmp, &img) != 0) return NULL;
    anime_style(&img, style);
    jobject out = new_bitmap(env, img.px, img.w, img.h);
    free(img.px);
    return out;
}

JNIEXPORT jint JNICALL Java_com_belrenor_core_Anime_artTransferAlgoWithBitmap(JNIEnv *env, jclass cls, jobject bmp,
                                                                             jint style, jobject context) {
    return restyle(env, bmp, style, art_style);
}

JNIEXPORT jint JNICALL Java_com_belrenor_core_Anime_getFaceCountWithBitmap(JNIEnv *env, jclass cls, jobject bmp,
                                                                          jobject context) {
    Img img;
    if (bmp == NULL || load(env, bmp, &img) != 0) return 2;
    unsigned char *mask = background_mask(&img);
    int x0, y0, x1, y1, result = 2;
    if (subject_box(mask, img.w, img.h, &x0, &y0, &x1, &y1)) {
        long area = (long)(x1 - x0 + 1) * (y1 - y0 + 1);
        result = area * 25 < (long)img.w * img.h ? 1 : 0;
    }
    free(mask);
    free(img.px);
    return result;
}

JNIEXPORT jint JNICALL Java_com_belrenor_core_Anime_ProcessReg(JNIEnv *env, jclass cls, jobject bmp, jint style,
                                                              jobject context) {
    Img img;
    if (load(env, bmp, &img) != 0) return -1;
    unsigned char *mask = background_mask(&img);
    for (int i = 0; i < img.w * img.h; i++) {
        if (mask[i]) img.px[i] = 0;
    }
    store(env, bmp, &img);
    free(mask);
    free(img.px);
    return 0;
}

JNIEXPORT jobject JNICALL Java_com_belrenor_core_Anime_IDPhotoReg(JNIEnv *env, jclass cls, jobject bmp, jint style,
                                                                 jint colorvalue, jobject context) {
    Img img;
    if (load(env, bmp, &img) != 0) return NULL;
    unsigned char *mask = background_mask(&img);
    int x0, y0, x1, y1;
    if (!subject_box(mask, img.w, img.h, &x0, &y0, &x1, &y1)) {
        x0 = 0; y0 = 0; x1 = img.w - 1; y1 = img.h - 1;
    }
    int s = style < 0 || style > 5 ? 0 : style;
    int tw = ID_SIZES[s][0], th = ID_SIZES[s][1];
    /* the region of the source shown: the person with a margin, widened or heightened to the size's ratio */
    float bw = (x1 - x0 + 1) * 1.2f, bh = (y1 - y0 + 1) * 1.15f;
    if (bw / bh > (float)tw / th) bh = bw * th / tw; else bw = bh * tw / th;
    float left = (x0 + x1) / 2.0f - bw / 2, top = y0 - (y1 - y0 + 1) * 0.1f;

    free_id_photo();
    g_id.w = tw;
    g_id.h = th;
    g_id.px = malloc(sizeof(jint) * tw * th);
    g_id_bg = malloc(tw * th);
    g_id_hair = calloc(tw * th, 1);
    int py0 = th, py1 = -1;
    for (int y = 0; y < th; y++) {
        for (int x = 0; x < tw; x++) {
            int sx = (int)(left + x * bw / tw), sy = (int)(top + y * bh / th);
            int i = y * tw + x;
            int inside = sx >= 0 && sy >= 0 && sx < img.w && sy < img.h;
            g_id_bg[i] = !inside || mask[sy * img.w + sx];
            g_id.px[i] = inside ? img.px[sy * img.w + sx] : 0;
            if (!g_id_bg[i]) {
                if (y < py0) py0 = y;
                if (y > py1) py1 = y;
            }
        }
    }
    /* hair: dark person pixels in the top 40 % of the person */
    for (int y = py0; y >= 0 && y <= py1 && y < py0 + (py1 - py0) * 2 / 5; y++) {
        for (int x = 0; x < tw; x++) {
            int i = y * tw + x;
            if (!g_id_bg[i] && luma(g_id.px[i]) < 90) g_id_hair[i] = 1;
        }
    }
    free(mask);
    free(img.px);
    return compose_id_photo(env, colorvalue, -1);
}

JNIEXPORT jobject JNICALL Java_com_belrenor_core_Anime_changeBgColorForIDPhoto(JNIEnv *env, jclass cls, jint bgcolor,
                                                                              jint style, jboolean isSerer,
                                                                              jint colorvalue, jobject context) {
    if (g_id.px == NULL) return NULL;
    return compose_id_photo(env, bgcolor, colorvalue);
}

JNIEXPORT jstring JNICALL Java_com_belrenor_core_Anime_NeckDetect(JNIEnv *env, jclass cls, jobject bmp) {
    Img img;
    if (load(env, bmp, &img) != 0) return (*env)->NewStringUTF(env, "");
    unsigned char *mask = background_mask(&img);
    int w = img.w, h = img.h;
    int *left = malloc(sizeof(int) * h), *right = malloc(sizeof(int) * h);
    int first = -1, last = -1;
    for (int y = 0; y < h; y++) {
        left[y] = -1;
        right[y] = -1;
        for (int x = 0; x < w; x++) {
            if (mask[y * w + x]) continue;
            if (left[y] < 0) left[y] = x;
            right[y] = x;
        }
        if (left[y] >= 0) {
            if (first < 0) first = y;
            last = y;
        }
    }
    char json[128] = "";
    if (first >= 0) {
        /* the head's widest row in the upper half of the person, then the narrowest row below it
           before the outline widens past the head (the shoulders) */
        int mid = first + (last - first) / 2, headRow = first, headWidth = 0;
        for (int y = first; y <= mid; y++) {
            if (left[y] >= 0 && right[y] - left[y] > headWidth) { headWidth = right[y] - left[y]; headRow = y; }
        }
        int neck = headRow, neckWidth = headWidth;
        for (int y = headRow; y <= last; y++) {
            if (left[y] < 0) continue;
            int width = right[y] - left[y];
            if (width > headWidth * 13 / 10) break;
            if (width < neckWidth) { neckWidth = width; neck = y; }
        }
        snprintf(json, sizeof json, "{\"x1\":%d,\"y1\":%d,\"x2\":%d,\"y2\":%d}", left[neck], neck, right[neck], neck);
    }
    free(left);
    free(right);
    free(mask);
    free(img.px);
    return (*env)->NewStringUTF(env, json);
}
