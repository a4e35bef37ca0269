package app.callerid;

import java.io.EOFException;

/**
 * Interface implemented by objects that receive media data and sample metadata.
 */
public interface MediaSink {
  /**
   * Sets the format of the incoming data.
   * 
   * @param newFormat the new format of the stream
   */
  public void setFormat(StreamFormat newFormat);
  
  /**
   * Writes data taken from the given reader.
   * 
   * @param reader the reader holding the data
   * @param expectedBytes number of data bytes
   */
  public void writeData(DataReader reader, int expectedBytes);
  
  /**
   * Reads sample data from the given buffer.
   * 
   * @param buffer the source of the sample data
   * @param nReadAhead the number of bytes
   * @param advance flag passed along with the read
   */
  public int readSample(SampleBuffer buffer, int nReadAhead, boolean advance) 
    throws EOFException, InterruptedException, ReaderException;
  
  /**
   * Passes the metadata of a sample.
   */
  public void sendSampleMetadata(long offset, int metaData, int size, 
  			int timeStamps, byte[] timeStampUnits);
}
