/*
 * Stand-in for the client of the licence server, which hands out the keys of encrypted exam
 * files. That server cannot be had, so every request is refused the way the server refuses one:
 * a negative code with its message.
 */
package unnamed;

public final class ServiceClient {
    private static final ServiceClient INSTANCE = new ServiceClient();

    private ServiceClient() {
    }

    public static ServiceClient getInstance() {
        return INSTANCE;
    }

    public JsonResponse request(String account, int count, String name, String extra, String ticket, String clientKey, int protocol) {
        JsonResponse response = new JsonResponse();
        response.addNumber("code", -1);
        response.addString("result", "The licence server did not issue a key for this exam.");
        return response;
    }
}
