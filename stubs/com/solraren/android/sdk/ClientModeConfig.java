// Stand-in for the analytics SDK's internal ClientModeConfig: the client-mode project settings; its recording graph is not in the
// tree and nothing in the app reaches it.
package com.solraren.android.sdk;

public class ClientModeConfig {
  private final int projectId;
  private final Client client;

  public ClientModeConfig(int projectId, Client client) {
    this.projectId = projectId;
    this.client = client;
  }

  public int getProjectId() {
    return projectId;
  }

  public Client getClient() {
    return client;
  }

  public static class Client {
    private final String id;

    public Client(String id) {
      this.id = id;
    }

    public String getId() {
      return id;
    }
  }
}
