/*
 * Passes ID3 sample bytes through to a sample sink unchanged, after declaring an "application/id3"
 * format once at construction. Bytes are forwarded only between a sample start and commitSample,
 * which writes out the start time and the byte count gathered since that start.
 */
package app.callerid;

final class Id3MetadataTrack extends ElementaryReader {

  private boolean writing;
  private long startTimeUs;
  private int sampleBytes;

  public Id3MetadataTrack(StreamExtractor.SampleSink output) {
    super(output);
    output.writeFormat(new TrackFormat("application/id3", -1, -1L, -1, -1, -1.0F, -1, -1, null));
  }

  @Override
  public void reset() {
    writing = false;
  }

  @Override
  public void appendSample(DataReader data, long timeUs, boolean sampleBeginning) {
    if (sampleBeginning) {
      writing = true;
      startTimeUs = timeUs;
      sampleBytes = 0;
    }
    if (writing) {
      sampleBytes += data.bytesLeft();
      output.writeData(data, data.bytesLeft());
    }
  }

  @Override
  public void commitSample() {
    output.writeSampleMetadata(startTimeUs, 1, sampleBytes, 0, null);
    writing = false;
  }

}
