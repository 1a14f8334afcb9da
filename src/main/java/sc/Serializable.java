package sc;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * A record that the storages write to RMS and read back.
 */
public interface Serializable {
	public ByteArrayOutputStream serialize() throws IOException;
	public void deserialize(DataInputStream in) throws IOException;
}
