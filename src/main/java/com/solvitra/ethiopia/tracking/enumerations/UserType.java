package com.solvitra.ethiopia.tracking.enumerations;

/**
 * A user's role; the ordinal is the server's user type id (teamRole 2 lists the capos).
 */
public enum UserType {
    Worker,
    HR_Manager,
    Capo,
    Unit_Farm_Manager
}
