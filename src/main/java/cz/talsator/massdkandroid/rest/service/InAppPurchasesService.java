/*
 * Service interface that declares no endpoints.
 */
package cz.talsator.massdkandroid.rest.service;

public interface InAppPurchasesService {
}
