package mapactivity.mappinboard.internallib;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Utils {

	public static String hashString(String name)
	{
		// Uses the platform default charset, so non-ASCII input can hash differently across
		// devices.
		return hashBytes(name.getBytes());
	}

	public static String hashBytes(byte[] bytes)
	{
		try
		{
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.reset();
			messageDigest.update(bytes);
			byte[] md5digest = messageDigest.digest();

			// An MD5 digest is 16 bytes, so the result is always 32 hex characters.
			return toHex(md5digest, "");
		}        
		catch (NoSuchAlgorithmException e)
		{
			// Every Java platform must provide MD5, so this is not expected to be reached.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Converts bytes to a lower-case hex string, 2 chars per value.
	 * @param bytesAsUnsigned bytes to convert
	 * @param separator not used
	 * @return lower-case hex string, 2 chars per value
	 */
	private static String toHex(final byte[] bytesAsUnsigned, final String separator)
	{
		String retval = "";
		for (int i = 0; i < bytesAsUnsigned.length; ++i)
		{
			// The & 0xff makes bytes above 127 positive, e.g. (byte)-1 gives "ff" instead of
			// "ffffffff".
			final String unsignedAsHex = Integer.toHexString( bytesAsUnsigned[i] & 0xff);
			// Values below 16 come back as a single digit, so a zero is added in front to keep two
			// characters.
			if (unsignedAsHex.length() == 1)
			{
				retval += "0";
			}
			retval += unsignedAsHex;
		}
		return retval;
	}
}
