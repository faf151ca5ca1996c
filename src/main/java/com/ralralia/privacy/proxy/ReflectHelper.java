/*
 * Wraps Java reflection for reaching private and public fields, methods and constructors, by class
 * name or by instance, and logs dumps of a class's members. Many helpers catch reflective
 * exceptions, print the stack trace and return null or a default value. invokeMethod(Object, ...),
 * invokeMethod2, invokeStaticMethod, both newInstance overloads and getProperty instead pass their
 * exceptions to the caller. Some helpers write into state that is normally fixed: the internal
 * fields of a String, and a static final field whose final flag is cleared through RefField and
 * RefArtField.
 */
package com.ralralia.privacy.proxy;

import android.util.Log;

import com.ralralia.privacy.proxy.reflection.RefArtField;
import com.ralralia.privacy.proxy.reflection.RefField;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

public final class ReflectHelper 
{
	/**
	 * Looks up a field declared directly on the named class, not an inherited one, and makes it
	 * accessible. Returns null when the class or field is missing; a missing field gives null
	 * without printing anything.
	 */
	private static final Field findField( String className, String fieldName )
	{
		Field field = null;
		try
		{
			Class<?> contentClass = Class.forName( className );
			field = contentClass.getDeclaredField( fieldName );
			field.setAccessible( true );
		}
		catch (SecurityException e)
		{
			e.printStackTrace();
		}
		catch (NoSuchFieldException e)
		{
		}
		catch ( ClassNotFoundException e) 
		{
			e.printStackTrace();
		}
		
		return field;
	}
	
	/**
	 * Reports whether Class.forName can load the name. Load, link and initializer errors are
	 * printed and give false.
	 */
	private static final boolean classExists( String className )
	{
		Class<?> contentClass = null;
		try
		{
			contentClass = Class.forName( className );
		}
		catch( ClassNotFoundException ex )
		{
			ex.printStackTrace();
		}
		catch ( ExceptionInInitializerError ex )
		{
			ex.printStackTrace();
		}
		catch ( LinkageError ex )
		{
			ex.printStackTrace();
		}
		return contentClass == null ? false : true;
	}
	
	private static Object getStaticFieldValue( String className, String filedName)
	{
		Object value = null;
		Field field = findField( className, filedName );
		if( field != null )
		{
			try {
				// A null receiver reads the static value of the field.
				value = field.get( null );
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		
		return value ;
	}
	
	/*
	 * 通过 String 的内部字段把 target 的内容替换为 value
	 */
	public static String changeValue( String target, String value)
	{
		// Target is given its own array holding a copy of value's characters, not value's internal
		// storage.
		char[] newValue = value.toCharArray();
		char[] content = Arrays.copyOf( newValue, newValue.length);
		Field field = null;
		try 
		{
			// Swaps the backing array, then resets offset and count so the string spans the whole
			// new array; e.g. with value "abc", offset becomes 0 and count becomes 3.
			field = String.class.getDeclaredField("value");
			field.setAccessible( true );
			field.set( target, content);
			
			field = String.class.getDeclaredField("offset");
			field.setAccessible( true );
			field.set( target, 0);
			
			field = String.class.getDeclaredField("count");
			field.setAccessible( true );
			field.set( target, content.length);
			
			// Zeroing the cached hash makes the next hashCode call compute it from the new
			// characters instead of returning the old string's hash.
			field = String.class.getDeclaredField("hashCode");
			field.setAccessible( true );
			field.set( target, 0);
		}
		catch( Exception ex )
		{
			// A failing step skips the steps after it, but the steps already done stay applied;
			// target is returned in either case.
			ex.printStackTrace();
		}
	
		// Returns the same object that was passed in, so every holder of that reference sees the
		// new content.
		return target;
	}
	
	/**
	 * Logs the name of the object's runtime class and the name of each of its declared fields,
	 * without their values.
	 */
	public static void dumpFields( Object oobj )
	{
		Field[] farr = oobj.getClass().getDeclaredFields();
		
		Log.e( "tooken-dumpclass", oobj.getClass().getName()+"");
		for( int i=0; i<farr.length; i++)
		{
			Log.e( "tooken-dumpfield", farr[i].getName()+"");
		}
		
	}
	
	/**
	 * Logs the declared and public fields, methods and constructors of cls. It also logs parameter
	 * types for each constructor and for any declared method named createSystemClassLoader.
	 */
	public static void dumpObject( Class cls )
	{
		Field[] farr = cls.getDeclaredFields();
		
		Log.e( "tooken-dumpclass", cls.getName()+"");
		for( int i=0; i<farr.length; i++)
		{
			Log.e( "tooken-dump-dfield", farr[i].getName()+"");
		}
		
		farr = cls.getFields();
		for( int i=0; i<farr.length; i++)
		{
			Log.e( "tooken-dumpfield", farr[i].getName()+"");
		}

		Method[] marr = cls.getDeclaredMethods();
		for( int i=0; i<marr.length; i++)
		{
			Log.e( "tooken-dump-dmeth", marr[i].getName()+"");
			if( marr[i].getName().equals("createSystemClassLoader") )
			{
				Class[] params = marr[i].getParameterTypes();
				for( int j=0; j<params.length; j++)
				{
					Log.e( "tooken-param-t", params[j].getName()+"");
				}
			}
		}		
		
		marr = cls.getMethods();
		for( int i=0; i<marr.length; i++)
		{
			Log.e( "tooken-dumpmeth", marr[i].getName()+"");
		}

		
		Constructor[] carr = cls.getConstructors();
		for( int i=0; i<carr.length; i++)
		{
			Log.e( "tooken-dumpcons", carr[i].getName()+"");
			Class[] params = carr[i].getParameterTypes();
			for( int j=0; j<params.length; j++)
			{
				Log.e( "tooken-dumpparam", params[j].getName()+"");
			}
			
		}

		carr = cls.getDeclaredConstructors();
		for( int i=0; i<carr.length; i++)
		{
			Log.e( "tooken-dump-dcons", carr[i].getName()+"");
			Class[] params = carr[i].getParameterTypes();
			for( int j=0; j<params.length; j++)
			{
				Log.e( "tooken-dump-dparam", params[j].getName()+"");
			}
			
		}
	}
	
	public static void dumpStaticFields( String className )
	{
		Class mCls;
		try 
		{
			mCls = Class.forName(className);
			Field[] farr = mCls.getDeclaredFields();
			for( int i=0; i<farr.length; i++)
			{
				Field field = farr[i];
				field.setAccessible( true );
				// Only declared fields whose names start with TRANS are logged, each read as a
				// static int.
				if( field.getName().startsWith("TRANS") )
				{	
					Log.e( "tooken-"+className, field.getName() + ":" + field.getInt(null));				
				}
			}
		} 
		catch (ClassNotFoundException e1)
		{
			e1.printStackTrace();
		} 
		catch (IllegalAccessException e) 
		{
			e.printStackTrace();
		}
		
	}
	
	
	/*
	 * 获得 oobj 的私有字段 fieldName的值
	 */
	public static Object getFieldValue( String className, String fieldName, Object oobj)
	{
		Object value = null;
		try 
		{		
			// Resolves the field on the named class, not on oobj's runtime class, so it can read a
			// private field that a superclass of oobj declares.
			Class<?> cls = Class.forName(className);
			Field feld = cls.getDeclaredField( fieldName );
			feld.setAccessible( true );
			value = feld.get( oobj );
		}
		catch (Exception e )
		{
			e.printStackTrace();
		}
		return value;
	}
	
	/*
	 * 获得 oobj 的公共字段 fieldName的值
	 */
	public static Object getFieldValue2( String className, String fieldName, Object oobj)
	{
		Object value = null;
		try 
		{		
			// getField searches oobj's runtime class and its supertypes for a public field;
			// className plays no part in the lookup.
			Field field = oobj.getClass().getField( fieldName );
			field.setAccessible( true );
			value = field.get( oobj );
		}
		catch (Exception e )
		{
			e.printStackTrace();
		}
		return value;
	}
	
	
	
	
	public static final int getIntValue( 
			Object obj,
			String filedName, 
			int defVal )
	{
		int value = defVal;
		// Resolves the field on obj's exact runtime class, so a field that a superclass declares
		// is not found and defVal is returned.
		Field field = findField( obj.getClass().getName(), filedName );
		if( field != null )
		{
			try {
				value = field.getInt( obj );
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		
		return value;
	}
	public static Object getProperty( 
			Object receiver,			
			String fieldName ) throws IllegalAccessException, NoSuchFieldException
	{
		
		// Finds public fields only, inherited ones included; lookup and access errors reach the
		// caller.
		Field field = receiver.getClass().getField(fieldName );
		Object value = field.get( receiver );
		return value;
	}
	
	public static final int getStaticIntValue( 
			String className, 
			String filedName, 
			int defVal ) 
	{
		int value = defVal;
		Field field = findField( className, filedName );
		if( field != null )
		{
			try {
				value = field.getInt( null );
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			// Logs the outcome, with the text null in place of a value when the field could not be
			// found.
			Log.e( "tooken-intval", filedName + ":" + value );
		}
		else
			Log.e( "tooken-intval", filedName + ":" + "null" );
		
		return value;
	}
	
	public static Object invokeMethod( 
			Object oobj, 
			String methName, 
			Object... params) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException
	{
		Class thisCls = oobj.getClass();
		
		Method meth = null;		
		Class[] paramsClss = null;

		
		// Builds the parameter types from each argument's runtime class, mapping Integer to int
		// and Boolean to boolean so methods with those primitives match; e.g. invokeMethod(o, "f",
		// 3, true) looks up f(int, boolean). The lookup needs exact types, so a method declared
		// with a supertype or with long is not found. A null argument throws NullPointerException.
		if( params != null && params.length > 0 )
		{
			paramsClss = new Class[ params.length ];
			int i = 0;
			for( Object param : params )
			{
				paramsClss[i] = param.getClass();
				if( paramsClss[i] == Integer.class )
					paramsClss[i] = int.class;
				else if( paramsClss[i] == Boolean.class )
					paramsClss[i] = boolean.class;
				i++;				
			}
		}

		// Searches only methods declared on oobj's own runtime class. With no arguments,
		// paramsClss stays null, which getDeclaredMethod treats as an empty parameter list.
		meth = thisCls.getDeclaredMethod(methName, paramsClss);
		meth.setAccessible(true);
		return meth.invoke(oobj, params);
		
	}
	
	/*
	 * oobj 是调用者, 
	 */
	public static Object invokeMethod( 
			String className, 
			String methName, 
			Object oobj, 
			Class[] paramsClss, 
			Object[] params)
	{
		Object value= null;
		try 
		{		
			// Resolves the method on the named class, so a private method that a superclass of
			// oobj declares can be called; pass null as oobj for a static method.
			Class<?> cls = Class.forName(className);
			Method meth = cls.getDeclaredMethod(methName, paramsClss);
			meth.setAccessible(true);
			// An exception thrown by the called method itself is swallowed without printing and
			// gives null; other reflective errors are printed and also give null.
			value = meth.invoke(oobj, params);
		} 
		catch (InvocationTargetException e) 
		{

		} 		
		catch (ClassNotFoundException e) 
		{
			e.printStackTrace();
		} 
		catch (SecurityException e) {
			e.printStackTrace();
		} 
		catch (NoSuchMethodException e) {
			e.printStackTrace();
		} 
		catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return value;
	}
	
	/*
	 * 调用 oobj 的公共方法 methName, params
	 */
	public static Object invokeMethod2( 
			Object oobj, 
			String methName, 
			Object... params) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException
	{
		Class thisCls = oobj.getClass();
		
		Method meth = null;		
		Class[] paramsClss = null;

		
		if( params != null && params.length > 0 )
		{
			paramsClss = new Class[ params.length ];
			int i = 0;
			for( Object param : params )
			{
				paramsClss[i] = param.getClass();
				if( paramsClss[i] == Integer.class )
					paramsClss[i] = int.class;
				else if( paramsClss[i] == Boolean.class )
					paramsClss[i] = boolean.class;
				i++;				
			}
		}

		// Unlike invokeMethod, getMethod finds only public methods, and includes inherited ones.
		meth = thisCls.getMethod(methName, paramsClss);
		meth.setAccessible(true);
		return meth.invoke(oobj, params);
		
	}
	
	public static Object invokeStaticMethod( 
			Class thisCls, 
			String methName, 
			Object... params) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException
	{
		
		Method meth = null;		
		Class[] paramsClss = null;

		
		if( params != null && params.length > 0 )
		{
			paramsClss = new Class[ params.length ];
			int i = 0;
			for( Object param : params )
			{
				paramsClss[i] = param.getClass();
				if( paramsClss[i] == Integer.class )
					paramsClss[i] = int.class;
				else if( paramsClss[i] == Boolean.class )
					paramsClss[i] = boolean.class;
				i++;				
			}
		}
		else
			paramsClss = new Class[ 0 ];

		// Finds public static methods, inherited ones included; with no arguments an empty type
		// array is passed explicitly.
		meth = thisCls.getMethod(methName, paramsClss);
		meth.setAccessible(true);
		return meth.invoke(null, params);
		
	}
	
	
	/*
	 * 清除 ART 字段的 final 标志 (0x10) 后设置静态字段的值
	 */
	static public void modifyStaticFinal(Field field, Object value) 
	{ 
		field.setAccessible(true); 
		// The cleared flag is written back before set and is never restored, so later writes to
		// the same field are allowed as well.
		Object artField = RefField.artField.get(field);
		int flags = RefArtField.accessFlags.get(artField);
		flags = flags & ~Modifier.FINAL;
		RefArtField.accessFlags.set(artField, flags);
		try {
			field.set(null, value);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		        
	}
	
	public static Object newInstance( 
			String className, 
			Class[] paramsClss,
			Object... params) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException
	{
	
		// Takes exact parameter types, so it can reach any declared constructor, private ones
		// included.
		Class<?> cls = Class.forName( className );
		Constructor cons = cls.getDeclaredConstructor( paramsClss);
		cons.setAccessible( true );
		return cons.newInstance( params );
		
	}
	
	public static Object newInstance( 
			String className, 
			Object... params) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException
	{
		Class[] paramsClss = null;
		
		Class<?> cls = Class.forName( className );

		// Uses the same Integer-to-int and Boolean-to-boolean mapping as invokeMethod;
		// getConstructor then needs a matching public constructor.
		if( params != null && params.length > 0 )
		{
			paramsClss = new Class[ params.length ];
			int i = 0;
			for( Object param : params )
			{
				paramsClss[i] = param.getClass();
				if( paramsClss[i] == Integer.class )
					paramsClss[i] = int.class;
				else if( paramsClss[i] == Boolean.class )
					paramsClss[i] = boolean.class;
				i++;				
			}
		}

		Constructor cons = cls.getConstructor( paramsClss );
		return cons.newInstance( params );
		
	}

	
	/*
	 * 设置 oobj 的私有属性 fieldName, 值为 val
	 * 返回原先的值
	 */
	public static Object putFieldValue( 
			String className, 
			String fieldName, 
			Object oobj,
			Object val )
	{
		Object value = null;
		try 
		{		
			Class<?> cls = Class.forName(className);
			Field feld = cls.getDeclaredField( fieldName );
			feld.setAccessible( true );
			// The old value is read before the write, so if the write then fails the old value is
			// still returned.
			value = feld.get( oobj );
			feld.set(oobj, val);
		}
		catch (Exception e )
		{
			e.printStackTrace();
		}
		return value;
	}
	
	/*
	 * 设置 oobj 的公共属性 fieldName, 值为 val
	 * 返回原先的值
	 */
	public static Object putFieldValue2( 
			String className, 
			String fieldName, 
			Object oobj,
			Object val )
	{
		Object value = null;
		try 
		{		
			Class<?> cls = Class.forName(className);
			// getField also finds public fields that the named class inherits.
			Field feld = cls.getField( fieldName );
			feld.setAccessible( true );
			value = feld.get( oobj );
			feld.set(oobj, val);
		}
		catch (Exception e )
		{
			e.printStackTrace();
		}
		return value;
	}
	
	public static void putStaticValue( 
			String className, 
			String fieldName, 
			Object val ) 
	{
		Field field = findField( className, fieldName );
		if( field != null )
		{
			try {
				field.set( null, val );
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	public static void resetValue( String target)
	{

		Field field = null;
		try 
		{		
			field = String.class.getDeclaredField("count");
			field.setAccessible( true );
			// Writes 1 into target's count field; a missing field or denied access is printed and
			// leaves target unchanged.
			field.set( target, 1);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	
	}
	
}
