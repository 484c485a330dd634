/*
 * Builds Intents for a route and starts them, attaching optional payloads under fixed extra keys.
 * Each getIntent path creates an Intent for a target class (CoreActivity when none is given) and
 * first copies in the Bundle that RouterHelper.outputFor returns for the route. A SetArgs then
 * writes the payload; the extraArgs variants also store an "extra_argument" string when
 * CheckUtils.isAvailable accepts it. The gotoActivity and gotoActivityForResult overloads wrap a
 * Bundle, Serializable or Parcelable into a SimpleSetArgs, directly or through putToArgs, and
 * funnel into those builders. getBuilder goes the other way, passing an Intent's extras to
 * DecoratorsPlugin.getBuilder.
 */
package com.kw13.lib.decorator.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.lib.CoreActivity;
import com.kw13.lib.decorator.DecoratedActivity;
import com.kw13.lib.router.RouterHelper;
import com.kw13.lib.router.plugins.DecoratorsPlugin;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 跳转并传参
 *
 */
public class IntentUtils {
    public static final String TAG = "IntentUtils";

    /**
     * Returns null for a null Intent or one without extras; otherwise delegates to the Bundle
     * overload.
     */
    public static DecoratedActivity.Builder getBuilder(Intent intent){
        if(intent==null){
            return null;
        }
        Bundle bundle = intent.getExtras();
        if (bundle!=null){
            return getBuilder(bundle);
        }
        return null;
    }

    public static DecoratedActivity.Builder getBuilder(Bundle bundle){
        // Any result, including for an empty bundle, is whatever DecoratorsPlugin.getBuilder
        // returns.
        return DecoratorsPlugin.getBuilder(bundle);
    }

    public static Intent getIntent(Context context,String route){
        // Targets CoreActivity; SimpleSetArgs(null) writes no payload.
        return getIntent(context, CoreActivity.class,route,new SimpleSetArgs(null));
    }

    public static Intent getIntent(Context context,String route,Bundle bundle){
        return getIntent(context,route,new SimpleSetArgs(bundle));
    }

    public static Intent getIntent(Context context,String route,SetArgs setArgs){
        return getIntent(context,CoreActivity.class,route,setArgs);
    }

    public static Intent getIntent(Context context,Class<?> cls,String route){
        return getIntent(context,cls,route,new SimpleSetArgs(null));
    }

    public static Intent getIntent(Context context,Class<?> cls,String route,Bundle bundle){
        return getIntent(context,cls,route,new SimpleSetArgs(bundle));

    }

    /**
     * Router extras go in before setArgs runs, so an "arguments" key in the router output is
     * replaced by the payload of the same name.
     */
    public static Intent getIntent(Context context,Class<?> cls,String route,SetArgs setArgs){
        Intent intent = new Intent(context,cls);
        Bundle bundle = RouterHelper.outputFor(context,route);
        intent.putExtras(bundle);
        if(setArgs!=null){
            setArgs.setArgs(intent);
        }
        return intent;
    }


    /**
     * Callback that writes payload extras into an Intent after the route extras are in place.
     */
    public static interface SetArgs{
        void  setArgs(Intent intent);
    }

    /**
     * Stores one payload under the key "arguments", dispatched on its runtime type. Only String,
     * Integer, Boolean, Float, Bundle and an ArrayList of Parcelables are written; any other type,
     * such as Long, adds nothing.
     */
    public static class SimpleSetArgs <T> implements SetArgs{
        /**
         * Read when setArgs runs, not when the object is built, so a later assignment changes what
         * gets written.
         */
        public T arguments ;
        public  SimpleSetArgs(T arguments){
            this.arguments = arguments ;
        }
        @Override
        public void setArgs(Intent intent) {
            if (arguments==null){
                return ;
            }
            if (arguments instanceof  String){
                intent.putExtra("arguments",(String)arguments);
            }else if (arguments instanceof  Integer){
                // The boxed casts unbox, so Integer, Boolean and Float land as primitive int,
                // boolean and float extras.
                intent.putExtra("arguments",(Integer)arguments);
            }else if (arguments instanceof  Boolean){
                intent.putExtra("arguments",(Boolean)arguments);
            }else if ( arguments instanceof Float){
                intent.putExtra("arguments",(Float)arguments);
            }else if ( arguments instanceof  Bundle){
                intent.putExtra("arguments",(Bundle)arguments);
            }else if ( arguments instanceof ArrayList){//这里只处理Parcelable
                // An empty list writes nothing, because no element is available for the type
                // check.
                if (((ArrayList) arguments).isEmpty()){
                    return ;
                }
                // Only element 0 is inspected: if it is null or not Parcelable, the whole list is
                // dropped.
                Object  o = ((ArrayList) arguments).get(0);
                if( o!=null && o instanceof  Parcelable ){
                    intent.putParcelableArrayListExtra("arguments",(ArrayList<? extends Parcelable > )arguments);
                }
            }
        }

    }

    public static void gotoActivity(Context context,String route){
        gotoActivity(context,route,new SimpleSetArgs(null));
    }


    public static void gotoActivity(Context context,String route,Bundle bundle){
        gotoActivity(context,route,new SimpleSetArgs(bundle));
    }


    public static void gotoActivity(Context context,String route,SetArgs setArgs){
        // A null context makes the call do nothing.
        if(context!=null){
            context.startActivity(getIntent(context,route,setArgs));
        }
    }

    public static void gotoActivity(Context context,String route,Class<?> cls){
        // This overload has no null check, so a null context throws NullPointerException.
        context.startActivity(getIntent(context,cls,route,new SimpleSetArgs(null)));
    }


    public static void gotoActivity(Context context,String route,Class<?> cls,Bundle bundle){
        context.startActivity(getIntent(context,cls,route,new SimpleSetArgs(bundle)));
    }


    public static void gotoActivity(Context context,String route,Serializable serializable){
        // Double-wrapped payload: the object sits under "obj_arguments" inside a Bundle, and that
        // Bundle is stored under "arguments".
        gotoActivity(context,route,putToArgs(serializable));
    }

    public static void gotoActivity(Context context,String route,Parcelable parcelable){
        gotoActivity(context,route,putToArgs(parcelable));
    }

    public static void gotoActivityForResult(Context context,String route,int requestCode){
        gotoActivityForResult(context,route,requestCode,new SimpleSetArgs(null));
    }
    public static void gotoActivityForResult(Context context,String route,int requestCode,Bundle b){
        gotoActivityForResult(context,route,requestCode,new SimpleSetArgs(b));
    }
    public static void gotoActivityForResult(Context context,String route,int requestCode,SetArgs setArgs){
        // Only an Activity can start for a result; any other context, or null, makes the call do
        // nothing.
        if(null!=context&&context instanceof Activity) {
            ((Activity) context).
                    startActivityForResult(getIntent(context, route, setArgs), requestCode);
        }
    }

    public static void gotoActivityForResult(Context context, String route, int requestCode, Serializable serializable){
        gotoActivityForResult(context,route,requestCode,putToArgs(serializable));
    }
    public static void gotoActivityForResult(Context context, String route, int requestCode, Parcelable parcelable){
        gotoActivityForResult(context,route,requestCode,putToArgs(parcelable));
    }

    public static void gotoActivityForResult(Context context,String route,int requestCode,Bundle b,String extraArgs){
        gotoActivityForResult(context,route,requestCode,new SimpleSetArgs(b),extraArgs);
    }

    /**
     * Uses the extraArgs builder, which always targets CoreActivity.
     */
    public static void gotoActivityForResult(Context context,String route,int requestCode,SetArgs setArgs,String extraArgs){
        if(null!=context&&context instanceof Activity){
        ((Activity)context).
                startActivityForResult(getIntent(context,route,setArgs,extraArgs),requestCode);
        }
    }
    public static void gotoActivityForResult(Context context, String route, int requestCode, Parcelable parcelable,String extraArgs){
        gotoActivityForResult(context,route,requestCode,putToArgs(parcelable),extraArgs);
    }


    public static void gotoActivity(Context context,String route,Bundle bundle,String extraArgs){
        gotoActivity(context,route,new SimpleSetArgs(bundle),extraArgs);
    }


    public static void gotoActivity(Context context,String route,SetArgs setArgs,String extraArgs){
        if(context!=null){
            context.startActivity(getIntent(context,route,setArgs,extraArgs));
        }
    }

    public static void gotoActivity(Context context,String route,Parcelable parcelable,String extraArgs){
        gotoActivity(context,route,putToArgs(parcelable),extraArgs);
    }

    /**
     * Same ordering as the class-based builder: route extras first, then the optional
     * "extra_argument" string, then the SetArgs payload.
     */
    public static Intent getIntent(Context context,String route,SetArgs setArgs,String extraArgs){
        Intent intent = new Intent(context,CoreActivity.class);
        Bundle bundle = RouterHelper.outputFor(context,route);
        intent.putExtras(bundle);
        if(CheckUtils.isAvailable(extraArgs)){
            intent.putExtra("extra_argument",extraArgs);
        }
        if(setArgs!=null){
            setArgs.setArgs(intent);
        }
        return intent;
    }

    /**
     * Returns a new Bundle holding just the object under "obj_arguments".
     */
    public static Bundle putToArgs(Serializable serializable){
        Bundle arguments = new Bundle();
        arguments.putSerializable("obj_arguments", serializable);
        return arguments;
    }

    /**
     * Uses the same key as the Serializable form, so a receiver reads it back as a Parcelable by
     * that key.
     */
    public static Bundle putToArgs(Parcelable parcelable){
        Bundle arguments = new Bundle();
        arguments.putParcelable("obj_arguments", parcelable);
        return arguments;
    }

}
