/*
 * A Spring Data repository of users keyed by their string id, with a lookup by login name derived
 * from the method name.
 */
package io.lanrara.common.user.dao;

import io.lanrara.common.user.domain.User;

import org.springframework.data.jpa.repository.JpaRepository;

public interface UserRepository extends JpaRepository<User, String> {

    User findByLoginName(String loginName);
}
