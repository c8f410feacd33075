/*
 * Wraps Glide loads into either an ImageView or a SimpleTarget. The load overloads add, in turn, a
 * placeholder and an OptionsType, which they turn into RequestOptions before realLoad starts the
 * request. realLoad skips requests for finishing or destroyed Activities and wraps http strings
 * and bare key strings in CustomGlideUrl so the custom loader fetches them. It also catches
 * exceptions thrown by Glide. loadCircle and loadRound call Glide directly and skip the wrapping.
 */
package com.quararia.base.utils.glide;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.quararia.base.R;
import com.quararia.base.bean.CustomGlideUrl;

public class ImageLoaderUtils {

    //加载普通图片
    public static void load(Context context, ImageView mImageView, Object url) {
        // The null literal picks the more specific RequestOptions overload, so this call goes
        // straight to realLoad with no options and skips the placeholder overload.
        load(context, mImageView, url, null);
    }

    //加载placeholder图片及普通视图
    public static void load(Context context, Object object, Object url, Object placeholder) {
        load(context, object, url, placeholder, null);
    }

    //加载placeholder及error及各种specialStyle视图
    public static void load(Context context, Object object, Object url, Object placeholder, OptionsType optionsType) {
        RequestOptions requestOptions = null;
        // Type 1 gives a circle crop and type 2 a center crop with optional rounding; any other
        // type, or a null OptionsType, adds no transform.
        if (optionsType != null && optionsType.getOptionsType() == 1) {
            requestOptions = RequestOptions.bitmapTransform(new CircleCrop());//圆形显示  这里highlight只可以添加一种效果
        } else if (optionsType != null && optionsType.getOptionsType() == 2) {
            requestOptions = new RequestOptions();
            // Crop first so the corners are rounded on the final cropped frame. The one-argument
            // OptionsType leaves the radius at 0, which gives a center crop only.
            if (optionsType.getRoundingRadius() > 0) {
                requestOptions.transform(new CenterCrop(),new RoundedCorners(optionsType.getRoundingRadius()));
            } else {
                requestOptions.transform(new CenterCrop());
            }
        }


        // A Drawable, or a non-zero Integer resource id, becomes the placeholder, the fallback for
        // a null url and the error image; any other type is ignored.
        if (placeholder != null) {
            if (placeholder instanceof Drawable) {
                if (requestOptions == null) {
                    requestOptions = new RequestOptions();
                }
                requestOptions.placeholder((Drawable) placeholder);
                requestOptions.fallback((Drawable) placeholder);
                requestOptions.error((Drawable) placeholder);
            } else if (placeholder instanceof Integer) {
                // A resource id of 0 counts as no placeholder.
                if (((Integer) placeholder).intValue()!=0){
                    if (requestOptions == null) {
                        requestOptions = new RequestOptions();
                    }
                    requestOptions.placeholder(((Integer) placeholder).intValue());
                    requestOptions.fallback(((Integer) placeholder).intValue());
                    requestOptions.error(((Integer) placeholder).intValue());
                }
            }
        }
        // requestOptions may still be null here, in which case realLoad loads without any options.
        load(context, object, url, requestOptions);
    }

    public static void load(Context context, Object target, Object url, RequestOptions requestOptions) {
        realLoad(context, target, url, requestOptions);
    }

    private static void realLoad(Context context, Object target, Object url, RequestOptions requestOptions) {
        ImageView mImageView = null;
        SimpleTarget simpleTarget = null;
        if (target instanceof ImageView) {
            mImageView = (ImageView) target;
        } else {
            // Any target that is not an ImageView is cast to SimpleTarget; a null target leaves
            // both fields null, so no request is made.
            simpleTarget = (SimpleTarget) target;
        }
        if (isDestroy(context)) {
            return;
        }
        if (is_http_url(url) || is_byte_url(url)) {
            String tmp = (String) url;
            url = new CustomGlideUrl(tmp);
            if (mImageView != null) {
                // The view's tag under that id holds the original string, not the wrapper.
                mImageView.setTag(R.id.imagestagid, tmp);
            }
        }
        // Exceptions thrown while starting the request are printed and swallowed, so callers never
        // see them.
        try {
            if (requestOptions != null) {
                if (mImageView != null) {
                    Glide.with(context).load(url).apply(requestOptions).into(mImageView);
                } else if (simpleTarget != null) {
                    Glide.with(context).load(url).apply(requestOptions).into(simpleTarget);
                }
            } else {
                if (mImageView != null) {
                    Glide.with(context).load(url).into(mImageView);
                } else if (simpleTarget != null) {
                    Glide.with(context).load(url).into(simpleTarget);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null context counts as destroyed, so no load is attempted.
     */
    private static boolean isDestroy(Context context) {
        if (context == null) {
            return true;
        }
        // Glide 对已销毁的 Activity 发起加载会抛出 java.lang.IllegalArgumentException: You cannot start a load for a destroyed activity
        if (!(context instanceof Application) && Build.VERSION.SDK_INT >= 17) {
            if (context instanceof FragmentActivity) {
                FragmentActivity activity = (FragmentActivity) context;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return true;
                }
            } else if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean is_byte_url(Object imgUrl) {
        if (imgUrl != null && imgUrl instanceof String) {
            String tmp = (String) imgUrl;
            // Unlike the fetcher's own test, this one also requires an underscore.
            return !TextUtils.isEmpty(tmp) && !tmp.contains("http") && !tmp.contains("/")&&tmp.contains("_");
        } else {
            return false;
        }
    }

    private static boolean is_http_url(Object imgUrl) {
        if (imgUrl != null && imgUrl instanceof String) {
            String tmp = (String) imgUrl;
            // A match on "http" anywhere in the string is enough, and realLoad checks this before
            // the key test.
            return !TextUtils.isEmpty(tmp) && tmp.contains("http");
        } else {
            return false;
        }
    }


    /**
     * Unlike load, the url is passed as-is, so key strings are not wrapped in CustomGlideUrl.
     */
    public static void loadCircle(Context context, ImageView mImageView, Object url) {
        if (isDestroy(context)) {
            return;
        }
        Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mImageView);
    }

    /**
     * This runs without the destroyed-context check that the load methods make.
     */
    public static void clear(Context context, ImageView mImageView) {
        Glide.with(context).clear(mImageView);
    }


    public static void loadRound(Context context, ImageView mImageView, Object url, int radius) {
        if (isDestroy(context)) {
            return;
        }
        // RoundedCorners takes the radius in pixels and applies it without a center crop first.
        Glide.with(context).load(url).apply(RequestOptions.bitmapTransform(new RoundedCorners(radius))).into(mImageView);
    }

    /**
     * Type 1 means circle and type 2 means center crop; roundingRadius stays 0 when the
     * one-argument constructor is used.
     */
    public static class OptionsType {
        private int optionsType;
        private int roundingRadius;

        public OptionsType(int optionsType) {
            this.optionsType = optionsType;
        }

        public OptionsType(int optionsType, int roundingRadius) {
            this.optionsType = optionsType;
            this.roundingRadius = roundingRadius;
        }

        public int getOptionsType() {
            return optionsType;
        }

        public int getRoundingRadius() {
            return roundingRadius;
        }
    }
}
