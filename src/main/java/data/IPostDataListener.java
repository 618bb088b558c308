/*
 * Receiver of posted byte data, with a name identifying it.
 */
package data;

public interface IPostDataListener {
    
    public String getName();
    
    public void onDataPost(byte[] data, int tokenOrLen);
}
