// Stand-in for the local-targeting SDK OdeeoAdapter calls (origin unknown; stubs/): keeps the city and runs with it.
package ads.listener;

public final class LocalSdk {
    private static final LocalSdk INSTANCE = new LocalSdk();
    private String city = "";
    private String executedFor;

    private LocalSdk() {}

    public static LocalSdk getInstance() { return INSTANCE; }

    public void setCity(String city) { this.city = city; }

    public void exec() { executedFor = city; }
}
