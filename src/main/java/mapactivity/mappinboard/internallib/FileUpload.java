/*
 * Holds one attachment's name, raw bytes, file name and content type, and a null contentType keeps
 * the application/octet-stream default. The byte array is stored and returned as given, not
 * copied.
 */
package mapactivity.mappinboard.internallib;

/**
 * A container that holds information on an individual file attachment.
 */
public class FileUpload {
	private String fileName;
	private byte[] data;
	private String name;
	private String contentType = "application/octet-stream"; // Default value.

	public FileUpload(String name, byte[] data, String fileName, String contentType) {
		this.data = data;
		this.name = name;
		this.fileName = fileName;

		if (contentType != null) {
			this.contentType = contentType;
		}
	}

	public byte[] getData() {
		return data;
	}

	public String getName() {
		return name;
	}

	public String getFileName() {
		return fileName;
	}
}
