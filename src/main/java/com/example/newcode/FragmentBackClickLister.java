/*
 * Declares no methods, so implementing it adds nothing to a class.
 */
package com.example.newcode;

public interface FragmentBackClickLister {
}
