/*
 * Persists a single round number in a record store through static calls. openStore must run before
 * loadRound or saveRound; until then the store is null and both calls fail quietly inside their
 * catch blocks.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public class SaveStore {
  private static RecordStore store = null;

  private SaveStore() {
  }

  public static void openStore() {
    try {
      SaveStore.store = RecordStore.openRecordStore("Lord", true);
    } catch (Exception exc) {
    }

  }

  public static void closeStore() {
    try {
      SaveStore.store.closeRecordStore();
    } catch (Exception exc) {
    }

  }

  /**
   * Reads the round as a big-endian int from record 1. Any failure, such as an unopened store or
   * no record yet, returns 0.
   */
  public static int loadRound() {
    int result = 0;
    try {
      byte[] data = SaveStore.store.getRecord(1);
        ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
        DataInputStream dataInput = new DataInputStream(byteStream);
        result = dataInput.readInt();
        dataInput.close();
        byteStream.close();
    } catch (Exception exc) {
    }
    return result;
  }

  /**
   * Encodes the round as a 4-byte int. Errors are swallowed, so a failed write leaves the previous
   * value in place.
   */
  public static void saveRound(int round) {
    try {
      ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        DataOutputStream dataOutput = new DataOutputStream(byteStream);
        dataOutput.writeInt(round);
        byte[] data = byteStream.toByteArray();
        int amount = SaveStore.store.getNumRecords();
        // The store holds one value: the first save adds record 1, later saves overwrite it.
        if (amount >= 1) {
          SaveStore.store.setRecord(1, data, 0, data.length);
        } else {
          SaveStore.store.addRecord(data, 0, data.length);
        }
        dataOutput.close();
        byteStream.close();
    } catch (Exception exc) {
    }
  }
}
