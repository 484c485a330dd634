/*
 * Builds ViewModels reflectively. When constructor arguments were given, it calls the first public
 * constructor whose parameter types accept them; otherwise it defers to AndroidViewModelFactory
 * bound to the BaseApp instance. args is public and is read on every create call.
 */
package com.kw13.lib.databinding.factory;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zenlenix.app.BaseApp;
import com.zenlenix.utils.lang.CheckUtils;

import java.lang.reflect.Constructor;

/**
 * {@link ViewModelProvider.Factory} 实现
 * 当 viewModel 存在有参构造时可使用 prams 传入参数
 * 每一个参数必须为 viewModel 的构造方法的参数类、或者子类
 *
 */
public class SimpleFactoryProvider implements ViewModelProvider.Factory {

    public Object[] args;

    /**
     * @param params 每一个元素必须为 在构造方法中声明的类，或者其子类
     */
    public SimpleFactoryProvider(Object... params) {
        this.args = params;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        if (CheckUtils.isAvailable(args)) {
            //如果传递参数了就把参数也传给构造方法
            for (Constructor<?> c : modelClass.getConstructors()) {//找构造方法
                if (matchesConstructor(c, args)) {
                    try {
                        return (T) c.newInstance(args);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Reflection failures are rethrown unchecked, with the cause kept.
                        throw new RuntimeException(e);
                    }
                }
            }
            throw new IllegalArgumentException("没有匹配的构造方法");
        } else {
            return ViewModelProvider.AndroidViewModelFactory.getInstance(BaseApp.getInstance()).create(modelClass);
        }
    }

    private boolean matchesConstructor(Constructor<?> constructor, Object[] parmas) {
        Class<?>[] cls = constructor.getParameterTypes();            //构造的参数类
        // A no-argument constructor matches only when no args are present.
        if (CheckUtils.isAvailable(cls)) {
            if (cls.length != parmas.length) {
                return false;
            }
            for (int i = 0; i < cls.length; i++) {
                // A null argument matches any parameter type.
                if (parmas[i] != null) {
                    // Primitive parameters never match. For example,
                    // int.class.isAssignableFrom(Integer.class) is false, so a boxed Integer is
                    // rejected.
                    if (!cls[i].isAssignableFrom(parmas[i].getClass())) {
                        return false;
                    }
                }
            }
            return true;
        } else {
            //参数都是空，匹配
            return !CheckUtils.isAvailable(parmas);
        }
    }
}
