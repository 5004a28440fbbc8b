/*
 * Empty model type that declares no fields or methods, so instances hold no data.
 */
package com.obbemex.bipldirect.Models.AccountModel;

public class AccountDetail {

}
