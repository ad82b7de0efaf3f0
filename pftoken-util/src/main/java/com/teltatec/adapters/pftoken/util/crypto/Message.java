package com.teltatec.adapters.pftoken.util.crypto;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An encrypted message with what its reader needs to decrypt it. The encoded form holds the
 * encoded cipher parameters, the message and the salt, each as a 4-byte length (-1 for null)
 * followed by its bytes, then the iteration count as a 4-byte integer.
 */
public class Message {

	private final byte[] encodedParameters;
	private final byte[] message;
	private final byte[] salt;
	private final int iterationCount;

	public Message(byte[] encodedParameters, byte[] message, byte[] salt, int iterationCount) {
		this.encodedParameters = encodedParameters;
		this.message = message;
		this.salt = salt;
		this.iterationCount = iterationCount;
	}

	public byte[] getEncoded() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			for (byte[] part : new byte[][] { encodedParameters, message, salt }) {
				out.writeInt(part == null ? -1 : part.length);
				if (part != null) {
					out.write(part);
				}
			}
			out.writeInt(iterationCount);
		} catch (IOException e) {
			// A ByteArrayOutputStream does not fail
			throw new IllegalStateException(e);
		}
		return bytes.toByteArray();
	}
}
