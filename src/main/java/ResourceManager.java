import javax.microedition.rms.RecordStore;

/** Record-store I/O: logical record n is the single record of the store "rec" + n. */
public final class ResourceManager {

	public static byte[] loadRecord(int id) {
		RecordStore store = null;
		try {
			store = RecordStore.openRecordStore("rec" + id, false);
			if (store.getNumRecords() == 0)
				return null;
			byte[] data = store.getRecord(store.getNextRecordID() - 1);
			return data == null || data.length == 0 ? null : data;
		} catch (Exception e) {
			return null;
		} finally {
			close(store);
		}
	}

	public static boolean saveRecord(int id, byte[] data) {
		RecordStore store = null;
		try {
			store = RecordStore.openRecordStore("rec" + id, true);
			if (store.getNumRecords() == 0)
				store.addRecord(data, 0, data.length);
			else
				store.setRecord(store.getNextRecordID() - 1, data, 0, data.length);
			return true;
		} catch (Exception e) {
			GameCanvas.log("save record " + id + ": " + e);
			return false;
		} finally {
			close(store);
		}
	}

	private static void close(RecordStore store) {
		try {
			if (store != null)
				store.closeRecordStore();
		} catch (Exception e) {
		}
	}

	// Copies up to len bytes from src at srcOff to the start of dst; a short record copies less
	public static void copyBytes(byte[] src, byte[] dst, int srcOff, int len) {
		int n = Math.min(len, Math.min(dst.length, src.length - srcOff));
		if (n > 0)
			System.arraycopy(src, srcOff, dst, 0, n);
	}

	public static void writeInt32LE(byte[] b, int off, int v) {
		b[off] = (byte) v;
		b[off + 1] = (byte) (v >> 8);
		b[off + 2] = (byte) (v >> 16);
		b[off + 3] = (byte) (v >> 24);
	}

	public static int readInt32LE(byte[] b, int off) {
		return (b[off] & 0xff) | (b[off + 1] & 0xff) << 8 | (b[off + 2] & 0xff) << 16 | b[off + 3] << 24;
	}
}
