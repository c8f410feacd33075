/*
 * Empty interface with no members, so implementing it requires nothing.
 */
package com.project.zhwlrp.framework.manager;

public interface IManager {

}
