/*
 * Contract for a source of server addresses per domain type, with a start and destroy lifecycle.
 */
package com.ju.lib.datacommunication.network.http.address;

import java.util.List;

/**
 * The host list of the platform: which addresses serve a domain.
 */
public interface DynamicAddressUseCase {

    void start();

    List<String> getHost(String domainType);

    String getRandomHost(String domainType);

    void destroy();
}
