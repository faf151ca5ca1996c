package com.ralralia.privacy.proxy.reflection;

import android.app.ContentProviderHolder;
import android.content.ContentProvider;
import android.content.IContentProvider;

import com.ralralia.privacy.reflection.ClassDef;
import com.ralralia.privacy.reflection.CtorDef;
import com.ralralia.privacy.reflection.FieldDef;
import com.ralralia.privacy.reflection.MethodInfo;

public class RefProviderClientRecord {
    /**
     * Targets a hidden framework nested class by name, since it can't be referenced at compile
     * time.
     */
    public static Class aClass = ClassDef.init(RefProviderClientRecord.class,
            "android.app.ActivityThread$ProviderClientRecord");
    public static FieldDef mLocalProvider;
    /**
     * Constructor parameter types, in order; they must match the hidden constructor's signature.
     */
    @MethodInfo({String[].class, IContentProvider.class,
            ContentProvider.class, ContentProviderHolder.class})
    public static CtorDef ctor;

}
