package com.cybebex.property24.searchservice;

import com.cybebex.soap.Message;

/**
 * Empty class because AddUserFavourite returns void.
 */
@Message(name = "AddUserFavouriteResponse", namespace = "http://www.property24.com/Services/P24SearchService16")
public class AddUserFavouriteResponseMessage {
}
