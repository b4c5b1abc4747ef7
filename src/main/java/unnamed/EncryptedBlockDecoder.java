/*
 * Decrypts the blocks of an exam stream with AES, choosing one of two keys by position. The
 * startup key comes from setIv. The exam key is fetched by requestLicense, which sends the client
 * key and protocol to the service and stores the key it returns. So decode can only handle blocks
 * past the first 128 bytes once requestLicense has succeeded.
 */
package unnamed;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptedBlockDecoder extends ByteStreamDecoder {
	private byte[] iv;
	private byte[] clientKey;
	private int protocol;
	private byte[] examKey;

    public EncryptedBlockDecoder(BinaryReader reader) {
        super(reader);
    }

    /**
     * Every failure ends up in exLic and is thrown after the try, so none escapes from inside it.
     * Code 0 loads the key, a negative code throws the server's message, and a positive code
     * throws nothing but leaves the exam key unset.
     */
    protected void requestLicense(ExamSession.ExamSessionInfo requestParams, String ticket) {
        RuntimeException exLic = null;
        try {
            JsonResponse jsonResponse = ServiceClient.getInstance().request(requestParams.getAccount(), requestParams.getCount(),
                    requestParams.getName(), requestParams.getExtra(), ticket, Base64.encodeToString(clientKey, Base64.DEFAULT), getProtocol());
            int code = jsonResponse.get("code").asInt();
            if (code == 0) {
                byte[] buf = Base64.decode(jsonResponse.get("result").asString(), Base64.DEFAULT);
                try {
                    loadExamKey(buf);
                } catch (Exception e) {
                    exLic = new ExamException("Invalid exam key length");
                }
            } else if (code < 0) {
                String error = jsonResponse.get("result").asString();
                exLic = new ExamException(error);
                if (error.contains("File-reading request was blocked")) {
                    exLic = new RuntimeException("File-reading error");
                }
            }
        } catch (Exception e) {
            String message = e.getMessage();
            if (message != null && message.contains("failed to connect to license")) {
                exLic = new RuntimeException("Server error");
            } else if (message != null && message.contains("File-reading request was blocked")) {
                exLic = new RuntimeException("File-reading error");
            } else {
                exLic = new NetworkException(e);
            }
        }
        if (exLic != null) {
            throw exLic;
        }
    }

    public void setIv(byte[] iv) {
		this.iv = iv;
	}
	
	public void setClientKey(byte[] key) {
		this.clientKey = key;
	}
	
	public void setProtocol(int proto) {
		this.protocol = proto;
	}

    @Override
    public byte[] decode() {
        // The position is checked after the header has been read, so it is the offset of the
        // block's payload.
        FrameHeader.Block blockHeader = readHeader();

        // Blocks in the first 128 bytes use the startup key, later ones the exam key.
        boolean useStartup = getPosition() < 128;

        if (!useStartup && examKey == null) {
            throw new RuntimeException("Block encrypted by private exam key, but key still not decrypted.");
        }

        // Each key buffer must hold at least 48 bytes: aesDecrypt takes the first 32 as the AES
        // key and the next 16 as the IV.
        byte[] key = useStartup ? iv : examKey;

        return aesDecrypt(readBytes(blockHeader.getSize() - 1), key);
    }

    public int getProtocol() {
        return protocol;
    }

    /**
     * Addition binds tighter than OR, so this is ksb | (keyb + rn1); for example ksb 1, keyb 2 and
     * rn1 4 give 1 | 6 = 7.
     */
    @Override
    protected int mix(int rn1, int keyb, int ksb) {
	    return ksb | keyb + rn1;
	}

	/**
	 * The buffer holds an int length followed by that many key bytes; a zero or negative length is
	 * rejected before anything is read.
	 */
	protected void loadExamKey(byte[] buf) {
		final ByteBufferStream br = new ByteBufferStream(buf);

        int length = br.readInt();
        if (length <= 0) throw new RuntimeException(String.format("Invalid exam key length: %s", length));
		examKey = br.readBytes(length);
	}

	private byte[] aesDecrypt(byte[] data, byte[] key) {
		try {
            ByteBufferStream keyReader = new ByteBufferStream(key);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		    cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyReader.readBytes(32), "AES"),
                    new IvParameterSpec(keyReader.readBytes(16)));
            return cipher.doFinal(data);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

}
