/*
 * Holds one transaction record as eight strings: id, two date values, total, discount, paid
 * amount, status and receipt. Nothing is parsed or checked, so amounts and dates keep whatever
 * format the caller supplied.
 */
package com.mm.mapmylabnew.model;

public class TrasnactionsModel {

    private String TransactionID;
    private String TransactionDate;
    /**
     * Amounts are text, and string comparison puts "1000" before "200", so parse them before
     * computing or sorting.
     */
    private String TotalAmount;
    private String TotalDiscount;
    private String PaidAmount;
    private String Status;
    /**
     * A second date value kept apart from TransactionDate; the constructor takes it seventh, after
     * status.
     */
    private String TransactionDateForDates;
    private String Receipt;

    /**
     * Takes eight positional String arguments in the order id, date, total, discount, paid,
     * status, date-for-dates, receipt. Fields are assigned without this because their names differ
     * from the parameters by capitalisation.
     */
    public TrasnactionsModel(String transactionID, String transactionDate, String totalAmount, String totalDiscount, String paidAmount, String status, String transactionDateForDates, String receipt) {
        TransactionID = transactionID;
        TransactionDate = transactionDate;
        TotalAmount = totalAmount;
        TotalDiscount = totalDiscount;
        PaidAmount = paidAmount;
        Status = status;
        TransactionDateForDates = transactionDateForDates;
        Receipt = receipt;
    }

    public String getTransactionID() {
        return TransactionID;
    }

    public void setTransactionID(String transactionID) {
        TransactionID = transactionID;
    }

    public String getTransactionDate() {
        return TransactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        TransactionDate = transactionDate;
    }

    public String getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        TotalAmount = totalAmount;
    }

    public String getTotalDiscount() {
        return TotalDiscount;
    }

    public void setTotalDiscount(String totalDiscount) {
        TotalDiscount = totalDiscount;
    }

    public String getPaidAmount() {
        return PaidAmount;
    }

    public void setPaidAmount(String paidAmount) {
        PaidAmount = paidAmount;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getTransactionDateForDates() {
        return TransactionDateForDates;
    }

    public void setTransactionDateForDates(String transactionDateForDates) {
        TransactionDateForDates = transactionDateForDates;
    }

    public String getReceipt() {
        return Receipt;
    }

    public void setReceipt(String receipt) {
        Receipt = receipt;
    }
}
