/**
 * Gets the result of an InternetConnection: the whole body, or the reason it failed.
 */
public interface Receiver 
{
    void received(String fileURL, byte[] data, int size);
    void failure(String error);
}
