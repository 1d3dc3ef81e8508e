/*
 * Lists the fixed kinds of well-known fields that a Field.Type can match through its nullable
 * commonType; other fields leave it null.
 */
package io.gallero.genericdocument.entity

enum class CommonFieldType {
    ID,
    Surname,
    MaidenName,
    GivenNames,
    BirthDate,
    Nationality,
    Birthplace,
    ExpiryDate,
    EyeColor,
    Height,
    IssueDate,
    IssuingAuthority,
    Address,
    Pseudonym,
    MRZ,
    CountryCode,
    Gender,
    Signature,
    Photo,
    ValidFromDate,
    RoutingNumber,
    AccountNumber,
    PlaceOfIssue,
    TitleType,
    Remarks,
    Name,
    CardAccessNumber
}
