/*
 * Response type of the avatar upload; it declares no fields and carries no data.
 */
package cz.talsator.massdkandroid.rest.model;

public class AvatarResponse {
}
