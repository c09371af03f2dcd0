package ralralia;

//use to indicate operation
public enum Operation {
    /**
     * CommonCallback switches on this value to decide how to parse the response.
     */
    CONNECT,
    GETPOWER,
    GETDATA    
}
