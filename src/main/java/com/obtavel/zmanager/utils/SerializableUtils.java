/*
 * Converts objects and lists to and from Java serialization bytes, plain Base64 strings, or Base64
 * strings passed further through MyUtils.encrypt. The methods work in pairs: toByteArray/toObject,
 * list2String/string2List and obj2Str/str2Obj. Text produced by one encoder must go to its
 * matching decoder. Objects must be Serializable. Failures inside the try blocks are printed and
 * give null or "" instead of an exception.
 */
package com.obtavel.zmanager.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class SerializableUtils {

	public static byte[] toByteArray(Object object) {
		if(object == null) return null;
		
		byte[] bytes = null;
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

		try {
			ObjectOutputStream oos = new ObjectOutputStream(
					byteArrayOutputStream);
			oos.writeObject(object);
			oos.flush();
			// The bytes are taken after flush, so the ObjectOutputStream's buffered data is
			// included. A non-Serializable object throws NotSerializableException, which is caught
			// below, and null is returned.
			bytes = byteArrayOutputStream.toByteArray();

			oos.close();
			byteArrayOutputStream.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return bytes;
	}

	public static Object toObject(byte[] bytes) {
		Object obj  = null;
		// Null or empty input returns null before any stream is opened. Bytes that were not
		// produced by Java serialization fail in the ObjectInputStream constructor and also give
		// null.
		if(bytes == null || bytes.length == 0) return null;
		
		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		try {
			ObjectInputStream ois = new ObjectInputStream(bais);
			obj = ois.readObject();
			ois.close();
			bais.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return obj;
	}
	
	public static <E> String list2String(List<E> list) {
		// 实例化一个ByteArrayOutputStream对象，用来装载序列化后的字节。
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		try {
			// 然后将得到的字符数据装载到ObjectOutputStream
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			// writeObject 方法负责写入特定类的对象的状态，以便相应的 readObject 方法可以还原它
			oos.writeObject(list);
			oos.close();
			// 最后，用Base64.encode将字节文件转换成Base64编码保存在String中
			return new String(Base64.encode(bos.toByteArray(), Base64.DEFAULT));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}

	@SuppressWarnings("unchecked")
	public static <T> List<T> string2List(String str, T t) {
		// 将base64转换为List
		byte[] base64Bytes = Base64.decode(str.getBytes(), Base64.DEFAULT);
		ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
		ObjectInputStream ois = null;
		try {
			ois = new ObjectInputStream(bais);
			// The cast checks only that the object is a List; a non-List gives a caught
			// ClassCastException and null. Element types are not checked, so a wrong T shows up
			// later, when elements are used.
			List<T> base64List = (List<T>) ois.readObject();
			return base64List;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	
	public static String obj2Str(Object obj) {
		if (obj == null) return "";
		// 实例化一个ByteArrayOutputStream对象，用来装载序列化后的字节。
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		try {
			// 然后将得到的字符数据装载到ObjectOutputStream
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			// writeObject 方法负责写入特定类的对象的状态，以便相应的 readObject 方法可以还原它
			oos.writeObject(obj);
			oos.close();
			// 最后，用Base64.encode将字节文件转换成Base64编码，加密后保存在String中
			return MyUtils.encrypt(new String(Base64.encode(bos.toByteArray(),
					Base64.DEFAULT)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	@SuppressWarnings("unchecked")
	public static <T> T str2Obj(String str, T tst) {
		// 解密后将base64转换为对象
		try {
			// Reverses obj2Str: decrypt first yields the inner Base64 text, which is then decoded
			// into serialization bytes.
			byte[] base64Bytes = Base64.decode(MyUtils.decrypt(str).getBytes(),
					Base64.DEFAULT);
			ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
			ObjectInputStream ois;
			ois = new ObjectInputStream(bais);
			// The cast to T is erased inside this method, so a mismatched type is not caught here;
			// the ClassCastException appears at the caller. An empty str decrypts to "", which
			// decodes to no bytes, so ObjectInputStream fails and null is returned.
			return (T) ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
