/*
 * Turns a String-to-Long map into one line of Base64 text holding its Java-serialized bytes, and
 * turns such text back into an object. Both methods use Base64.NO_WRAP, so the encoded text has no
 * line breaks and the two calls must keep using the same flag.
 */
package VelleLor;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns a map into a string that a preference can hold, and back.
 */
public class KSMap {

	public static String serialize(Map<String, Long> map) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		// The map is copied into a HashMap first, so the stream holds a HashMap whatever map type
		// the caller passed in.
		out.writeObject(new HashMap<String, Long>(map));
		out.close();
		return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * The result is returned as Object, so the caller casts it back to a map.
	 */
	public static Object deserialize(String coded) throws IOException, ClassNotFoundException {
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(coded, Base64.NO_WRAP)));
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}
}
